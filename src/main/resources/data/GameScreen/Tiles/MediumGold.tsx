<tileset name="MediumGold" tilewidth="20" tileheight="20"><image source="MediumGold.png" width="60" height="60"/></tileset>
