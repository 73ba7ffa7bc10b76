<tileset name="BigRock" tilewidth="20" tileheight="20"><image source="BigRock.png" width="80" height="60"/></tileset>
