<tileset name="SmallGold" tilewidth="20" tileheight="20"><image source="SmallGold.png" width="40" height="40"/></tileset>
